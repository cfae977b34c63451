package macromedia.jdbc.base;

/**
 * The parameters of a statement. Arguments are 1-based; slot 1 holds the IN value and slot 2
 * the OUT registration. The parameter descriptions are 0-based.
 */
public class BaseParameters {
    private static String footprint = "$Revision:   3.0  $";

    private BaseParameter[][] values;

    private BaseParameterInfo[] infos;

    public BaseParameters(int count) {
        values = new BaseParameter[count][2];
        infos = new BaseParameterInfo[count];
    }

    public int count() {
        return values.length;
    }

    /**
     * @return The parameter, or null when none is set.
     */
    public BaseParameter get(int arg, int slot) {
        return values[arg - 1][slot - 1];
    }

    public void set(int arg, int slot, BaseParameter parameter) {
        values[arg - 1][slot - 1] = parameter;
    }

    public BaseParameterInfo getParameterInfo(int index) {
        return infos[index];
    }

    public void setParameterInfo(int index, BaseParameterInfo info) {
        infos[index] = info;
    }

}
