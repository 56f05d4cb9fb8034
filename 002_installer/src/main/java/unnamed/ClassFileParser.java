package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/** Reads what the build needs from a compiled class file. */
public class ClassFileParser {
    /**
     * The class's own name in slash form ("com/a/B"), read from its constant pool; null when the
     * stream is not a class file.
     */
    public static String readPackageName(DataInputStream in) {
        try {
            if (in.readInt() != 0xCAFEBABE) {
                return null;
            }
            in.readUnsignedShort();
            in.readUnsignedShort();
            int count = in.readUnsignedShort();
            String[] utf8 = new String[count];
            int[] classNameIndex = new int[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                    case 1: utf8[i] = in.readUTF(); break;
                    case 7: classNameIndex[i] = in.readUnsignedShort(); break;
                    case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
                    case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
                    case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: in.readInt(); break;
                    // longs and doubles take two slots of the pool
                    case 5: case 6: in.readLong(); i++; break;
                    default: return null;
                }
            }
            in.readUnsignedShort();
            return utf8[classNameIndex[in.readUnsignedShort()]];
        }
        catch (IOException | RuntimeException e) {
            return null;
        }
        finally {
            try {
                in.close();
            }
            catch (IOException e) {
            }
        }
    }
}
