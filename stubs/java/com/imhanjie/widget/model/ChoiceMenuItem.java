// Replacement for the maker's widget library.
package com.imhanjie.widget.model;

import java.util.Objects;

/** A named choice; two items are equal when their values are. */
public class ChoiceMenuItem<T> {

    private final String name;
    private final T value;

    public ChoiceMenuItem(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChoiceMenuItem && Objects.equals(value, ((ChoiceMenuItem<?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }
}
