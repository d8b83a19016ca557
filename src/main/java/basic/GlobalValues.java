package basic;

// Values shared across calls (Jpype.ws sets the reference height grid).
public class GlobalValues {
    public static GridData height_oy;
}
