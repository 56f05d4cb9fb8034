package unnamed;

/**
 * A condition shown in the designer as a key with fields, that can be compared with others.
 */
public interface Correlatable {
    String getKey();

    String getFieldValue(int field);

    int getNumberFields();
}
