/*
 * Pairs a CoverSource with selected and locked flags. equals and hashCode compare all three, using
 * CoverSource.equals for the source.
 */
package com.raldefen.lwp.music.apple.model;

import java.util.Objects;

public class CoverSelection {

    public CoverSource source;
    public boolean selected;
    public boolean locked;

    public CoverSelection(CoverSource source, boolean selected, boolean locked) {
        this.source = source;
        this.selected = selected;
        this.locked = locked;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // The class must match exactly, so an instance of a subclass never equals a plain
        // CoverSelection.
        if (object == null || CoverSelection.class != object.getClass()) return false;
        CoverSelection that = (CoverSelection) object;
        return selected == that.selected && locked == that.locked && Objects.equals(source, that.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(source, selected, locked);
    }

}
