// Stand-in for ML Kit's com.google.mlkit.common.model.RemoteModel: the base of downloadable
// models, equal when of the same class and name.
package com.google.mlkit.common.model;

import java.util.Objects;

public abstract class RemoteModel {
    private final String modelName;

    protected RemoteModel(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Objects.equals(((RemoteModel) other).modelName, modelName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), modelName);
    }
}
