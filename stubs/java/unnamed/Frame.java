// Stand-in for the liveness SDK's camera frame size.
package unnamed;

public class Frame {
    public final int width;
    public final int height;

    public Frame(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
