package icons;

/**
 * Background colours of programme category chips: each category name always gets the same colour
 * of a fixed palette, dark enough for white text.
 */
public final class CategoryColors {
    public static final CategoryColors INSTANCE = new CategoryColors();

    private static final int[] PALETTE = {
            0xFFC62828, 0xFFAD1457, 0xFF6A1B9A, 0xFF4527A0, 0xFF283593, 0xFF1565C0,
            0xFF00695C, 0xFF2E7D32, 0xFF558B2F, 0xFFEF6C00, 0xFFD84315, 0xFF4E342E,
            0xFF37474F
    };

    private CategoryColors() {
    }

    public int colorFor(String category) {
        if (category == null) {
            return PALETTE[PALETTE.length - 1];
        }
        return PALETTE[(category.trim().toLowerCase().hashCode() & 0x7FFFFFFF) % PALETTE.length];
    }
}
