/*
 * Declares an empty public class with no fields or methods.
 */
package Minonia;

public class NavigationPanelClosure {}
