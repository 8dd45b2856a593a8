/*
 * Plain mutable holder of four integer settings, each zero until assigned.
 */
package Minonia.Params;

public class Points {
    public int teacherWindow;
    public int studentWindow;
    public int teacherDayInterupt;
    public int overHours;
}
