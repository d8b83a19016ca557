package setting;

// Folder for debug output, shared by the whole program (MesoTest sets it).
public class DebugDir {
    public static String dir_debug;
}
