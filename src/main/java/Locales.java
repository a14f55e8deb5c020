/**
 * Коды поддерживаемых языков.
 */
public final class Locales
{
    /**
     * Each code is two letters.
     */
    public static final String[] codes = {"ru", "en"};
}
