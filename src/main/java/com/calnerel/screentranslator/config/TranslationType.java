/*
 * Lists three translation granularities; each carries a string resource id for its display label,
 * and AppSettings persists the choice by constant name.
 */
package com.calnerel.screentranslator.config;

import com.calnerel.screentranslator.R;

public enum TranslationType {
    WORD(R.string.translation_type_word),
    LINE(R.string.translation_type_line),
    BLOCK(R.string.translation_type_block);
    
    private final int typeName;

    private TranslationType(int typeName) {
        this.typeName = typeName;
    }

    public final int getTypeName() {
        return this.typeName;
    }
}
