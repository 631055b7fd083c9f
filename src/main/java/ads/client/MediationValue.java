package ads.client;

/**
 * Opción de configuración
 */
public final class MediationValue {

    // Tipos de valor
    /**
     * Tipo booleano
     */
    protected static final int VERSION_BOOLEAN = 1;
    /**
     * Tipo entero
     */
    protected static final int VERSION_LONG = 2;
    /**
     * Tipo cadena
     */
    protected static final int VERSION_STRING = 4;
    /**
     * Tipo de coma flotante
     */
    protected static final int VERSION_DOUBLE = 3;
    private final String name;                                      // nombre de la configuración
    private final Object value;                                     // valor por defecto de la configuración
    private final int type;                                         // tipo de valor

    /**
     * The type is not checked here. It should be one of the VERSION_ constants, and the stored
     * value must fit it.
     */
    protected MediationValue(String name, Object value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    /**
     * Crea una configuración de cadena con su nombre.
     *
     * @param name      nombre de la configuración
     * @param value     valor de la cadena
     *
     * @return          configuración de cadena
     */
    public static MediationValue ofString(String name, String value) {
        return new MediationValue(name, value, VERSION_STRING);
    }

    /**
     * Crea una configuración booleana con su nombre.
     *
     * @param name      nombre de la configuración
     * @param value     valor booleano
     *
     * @return          configuración booleana
     */
    public static MediationValue ofBoolean(String name, boolean value) {
        return new MediationValue(name, value, VERSION_BOOLEAN);
    }

    /**
     * Obtiene el valor por nombre, o el valor por defecto si no hay lector.
     *
     * @return      valor
     */
    public final Object getValue() {
        // With no flag reader, the constructor's default is returned, and the fallback is notified
        // first if one is set.
        FlagReader flagReader = StartClickListener.getFlagReader();
        if (flagReader == null) {
            if (StartClickListener.getFallback() != null) StartClickListener.getFallback().onFallback();
            return value;
        } else {
            // The default is cast to the boxed type for its constant, e.g. ofBoolean stores a
            // Boolean for VERSION_BOOLEAN. A mismatch throws ClassCastException.
            switch (type) {
                case VERSION_LONG:
                    return flagReader.getLong(name, (Long) value);
                case VERSION_BOOLEAN:
                    return flagReader.getBoolean(name, (Boolean) value);
                case VERSION_STRING:
                    return flagReader.getString(name, (String) value);
                case VERSION_DOUBLE:
                    return flagReader.getDouble(name, (Double) value);
                // Unknown types are read as strings, so their default must be a String or null.
                default:
                    return flagReader.getString(name, (String) value);
            }
        }
    }
}
