package unnamed;

/**
 * A data structure that can set/get data and has at least one keyed field.
 */
public interface KeyedValueAccessor {
    public Object getSpecialCellEditor(final int field);

    public String getKey();

    public void setKey(final String key);

    public Object getValue(final int field);

    /**
     * Fields are addressed by int index. The key is kept apart from them and has its own label and
     * class.
     */
    public void setValue(final int field, final Object data);

    public int getNumberFields();

    public String getKeyLabel();

    public String getFieldLabel(final int field);

    public boolean collectionHandlesColumn(final int col);

    public Class getKeyClass();

    public Class getFieldClass(final int field);
}
