// Stand-in for the shrunk font wrapper's configuration: the one asset font that text views get.
package a.a.a.a;

public final class a_2 {
    /** The one configuration, set at application start. */
    public static a_2 a;

    /** Path of the font inside the assets. */
    final String fontPath;

    public a_2(String fontPath) {
        this.fontPath = fontPath;
    }
}
