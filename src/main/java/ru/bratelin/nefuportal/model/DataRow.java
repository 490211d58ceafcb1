/*
 * Represents one row of a tabular plan, tagged with a DataRowType and holding column texts and
 * name fields, and passes it between Android components as a Parcel. writeToParcel flattens the
 * row into a ten-slot string array and stores the row type as its position in
 * DataRowType.values(). The Parcel constructor reads the same slots back and maps that position to
 * the constant.
 */
package ru.bratelin.nefuportal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DataRow implements Parcelable {
    static int size = 10;

    public int id = 0;

    public DataRowType typeRow;

    public int subjectId;

    public String col0 = null;

    public String col1 = null;

    public String uid = null;

    public String kafedraName = null;

    public String cycleName = null;

    public String componentName = null;

    public String subjectName = null;


    /**
     * Parceled rows store these constants by position, so reordering or inserting constants
     * changes which type an index decodes to.
     */
    public enum DataRowType {
        PlanTypeRowHeader,
        PlanTypeRowSection,
        PlanTypeRowData,
        PlanTypeRowSectionTotal,
        PlanTypeRowTotal
    }

    public DataRow(int id, DataRowType rowType) {
        this.id = id;
        this.typeRow = rowType;
    }

    /**
     * An index outside DataRowType.values() or a non-numeric slot throws inside the try. The
     * exception is swallowed, and fields after that slot keep their initial values, mostly null.
     */
    public DataRow(Parcel parcel){
        String[] data = new String[size];
        try {
            parcel.readStringArray(data);

            this.id = Integer.valueOf(data[0]);

            this.typeRow = DataRowType.values()[Integer.valueOf(data[1])];

            this.col0 = data[2];

            this.col1 = data[3];

            this.subjectId = Integer.valueOf(data[4]);

            this.uid = data[5];

            this.kafedraName = data[6];

            this.cycleName = data[7];

            this.componentName = data[8];

            this.subjectName = data[9];

        }
        catch (Exception e) {

        }

    }


    public static final Parcelable.Creator<DataRow> CREATOR = new Parcelable.Creator<DataRow>() {

        @Override
        public DataRow createFromParcel(Parcel source) {
            return new DataRow(source);
        }

        @Override
        public DataRow[] newArray(int size) {
            return new DataRow[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        String[] data = new String[size];

        data[0] = Integer.toString(id);

        data[1] = Integer.toString(getRowTypeIndex());

        data[2] = col0;

        data[3] = col1;

        data[4] = Integer.toString(subjectId);

        data[5] = uid;

        data[6] = kafedraName;

        data[7] = cycleName;

        data[8] = componentName;

        data[9] = subjectName;

        out.writeStringArray(data);
    }

    /**
     * Yields the same number as typeRow.ordinal(). A null typeRow falls through to 0, so it is
     * read back as PlanTypeRowHeader.
     */
    private int getRowTypeIndex() {
        for (int t=0; t<DataRowType.values().length; t++) {
            if (DataRowType.values()[t]==typeRow) {
                return t;
            }
        }
        return 0;
    }
}
