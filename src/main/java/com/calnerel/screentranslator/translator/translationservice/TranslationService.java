/*
 * Contract for translation providers: translate only starts the work, and results and failures
 * arrive later through the two LiveData getters.
 */
package com.calnerel.screentranslator.translator.translationservice;

import androidx.lifecycle.LiveData;

public interface TranslationService {

    void translate(String text, Language langFrom, Language langTo);

    LiveData<TranslationDTO> getSuccess();

    LiveData<ErrorState> getError();

    void onDestroy();
}
