// Stand-in for ML Kit's com.google.mlkit.common.model.DownloadConditions: carries no conditions,
// since nothing is really downloaded here.
package com.google.mlkit.common.model;

public class DownloadConditions {
    private DownloadConditions() {
    }

    public static class Builder {
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
