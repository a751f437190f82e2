// Stand-in for the game's Style (the game is not served here): an immutable set of text formatting.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);
    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(Integer color, Boolean bold, Boolean italic, Boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style m_178520_(int rgb) {
        return new Style(rgb, bold, italic, underlined, clickEvent, hoverEvent);
    }

    public Style m_131140_(ChatFormatting formatting) {
        return m_131157_(formatting);
    }

    public Style m_131157_(ChatFormatting formatting) {
        return switch (formatting) {
            case BOLD -> m_131136_(true);
            case ITALIC -> m_131155_(true);
            case UNDERLINE -> m_131162_(true);
            case RESET -> f_131099_;
            default -> formatting.m_126661_()
                    ? new Style(formatting.m_126665_(), bold, italic, underlined, clickEvent, hoverEvent) : this;
        };
    }

    public Style m_131136_(Boolean value) {
        return new Style(color, value, italic, underlined, clickEvent, hoverEvent);
    }

    public Style m_131155_(Boolean value) {
        return new Style(color, bold, value, underlined, clickEvent, hoverEvent);
    }

    public Style m_131162_(Boolean value) {
        return new Style(color, bold, italic, value, clickEvent, hoverEvent);
    }

    public Style m_131142_(ClickEvent event) {
        return new Style(color, bold, italic, underlined, event, hoverEvent);
    }

    public Style m_131144_(HoverEvent event) {
        return new Style(color, bold, italic, underlined, clickEvent, event);
    }

    /**
     * The colour is a bare RGB integer here, not the game's colour object.
     */
    public Integer getColor() {
        return color;
    }
}
