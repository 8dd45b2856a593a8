package Minonia;

import java.io.Serializable;

/**
 * Tvarkaraščio vieta: x - diena, y - pamoka, z - lygiagreti klasė (kabinetas).
 */
public class PointL implements Serializable {
	private static final long serialVersionUID = 6302751492113904817L;
	private int x, y, z;

	// Jokia vieta
	PointL() {
		this(-1, -1, -1);
	}
	PointL(int x, int y, int z) {
		setPointL(x, y, z);
	}
	public void setPointL(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	/**
	 * @return ar taškas nurodo tikrą vietą
	 */
	public boolean isPointL() {
		return x >= 0 && y >= 0 && z >= 0;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public int getZ() {
		return z;
	}
	public void setZ(int z) {
		this.z = z;
	}
}
