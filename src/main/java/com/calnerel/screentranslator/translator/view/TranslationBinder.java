/*
 * Wires the translation dialog together. The constructor obtains a view model scoped to the
 * fragment, creates the router and view, binds the model into the layout, reads the fragment
 * arguments and starts the translation. bind then links the view model's LiveData streams to the
 * router and view for the given lifecycle owner. Activity results and destruction are passed on to
 * the view, which owns text-to-speech. Translation starts before bind runs, so observers attached
 * later receive only the latest value of each stream.
 */
package com.calnerel.screentranslator.translator.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.calnerel.screentranslator.ScreenTranslatorApplication;
import com.calnerel.screentranslator.base.Binder;
import com.calnerel.screentranslator.base.extension.android.LiveDataKt;
import com.calnerel.screentranslator.config.AppSettings;
import com.calnerel.screentranslator.databinding.DialogTranslationBinding;
import com.calnerel.screentranslator.db.PurchasesDAO;
import com.calnerel.screentranslator.db.TranslatedCountDAO;

import kotlin.Pair;


public final class TranslationBinder implements Binder {

    private final TranslationViewModel viewModel;
    private final TranslationView view;
    private final TranslationRouter router;

    public TranslationBinder(DialogFragment fragment, DialogTranslationBinding binding) {
        // The factory runs only when no TranslationViewModel exists yet for this fragment. After a
        // configuration change the existing model is returned, and the database lookups are
        // skipped.
        this.viewModel = ViewModelProviders.of(
                fragment,
                new ViewModelProvider.NewInstanceFactory() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T extends ViewModel> T create(Class<T> modelClass) {
                        TranslatedCountDAO translatedCountDao =
                                ScreenTranslatorApplication.Companion.getDb().getTranslatedCountDAO();
                        PurchasesDAO purchasedDao =
                                ScreenTranslatorApplication.Companion.getDb().getPurchasesDAO();
                        return (T) new TranslationViewModel(
                                new TranslationRepository(translatedCountDao, purchasedDao),
                                new AppSettings(fragment.getContext()));
                    }
                }
        ).get(TranslationViewModel.class);

        this.router = new TranslationRouter(fragment);

        this.view = new TranslationView(fragment, binding);

        // Gives the layout's binding expressions access to the model.
        binding.setViewModel(this.viewModel);

        Bundle arguments = fragment.getArguments();
        // Missing arguments or keys become "" and not null, so translateText always receives
        // non-null strings, even when the text is empty.
        String text = arguments != null ? arguments.getString("EXTRA_TEXT_TO_TRANSLATE") : null;
        if (text == null) {
            text = "";
        }
        String langCodeFrom = arguments != null ? arguments.getString("EXTRA_LANGUAGE_CODE_FROM") : null;
        if (langCodeFrom == null) {
            langCodeFrom = "";
        }
        // Index 0 is x and index 1 is y, so the array needs at least two elements. The position is
        // applied to the window now and saved in the model as the dialog's default.
        int[] clickPosition = arguments != null ? arguments.getIntArray("EXTRA_CLICK_POSITION") : null;
        if (clickPosition != null) {
            view.setDialogPosition(clickPosition[0], clickPosition[1]);
            viewModel.setDefaultDialogPosition(new Pair<>(clickPosition[0], clickPosition[1]));
        }
        // Starts the translation during construction, before any observer from bind exists.
        viewModel.translateText(text, langCodeFrom);
    }

    @Override
    public void bind(LifecycleOwner lifecycleOwner) {
        LiveDataKt.filterOutNull(viewModel.getOnTranslatedClickEvent())
                .observe(
                        lifecycleOwner,
                        url -> router.openInBrowser(url));

        // The event's value is ignored, so every emission opens the settings.
        viewModel.getOnOpenSettingsEvent()
                .observe(
                        lifecycleOwner,
                        ignored -> router.openSettings());

        LiveDataKt.filterOutNull(viewModel.getOnStartBilling())
                .observe(
                        lifecycleOwner,
                        startBilling -> {
                            // Only true starts billing; false is ignored.
                            if (startBilling) {
                                router.startBilling();
                            }
                        }
                );

        LiveDataKt.filterOutNull(viewModel.getSpeak())
                .observe(
                        lifecycleOwner,
                        pair -> {
                            // The pair carries the text first and the locale second, matching the
                            // parameter order of speak.
                            view.speak(
                                    pair.getFirst(),
                                    pair.getSecond()
                            );
                        }
                );

        // These three observers do nothing with the values they receive; they only keep the
        // streams observed while the owner is active.
        viewModel.getSuccess()
                .observe(
                        lifecycleOwner,
                        ignored -> {
                        }
                );

        viewModel.getError()
                .observe(
                        lifecycleOwner,
                        ignored -> {
                        }
                );

        viewModel.getPurchasesListChanged()
                .observe(
                        lifecycleOwner,
                        ignored -> {
                        });

        LiveDataKt.filterOutNull(viewModel.getMoveDialogToPosition())
                .observe(
                        lifecycleOwner,
                        position -> {
                            // The pair holds x then y.
                            view.setDialogPosition(
                                    position.getFirst(),
                                    position.getSecond());
                        }
                );
    }

    /**
     * Passed on so that the text-to-speech helper can handle its own request results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        view.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases text-to-speech through the view.
     */
    public void onDestroy() {
        view.onDestroy();
    }
}
