package com.ralnonor.bizli.presentation.auth.screens;

import B6.s_2;

import M.e_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import bindings.RegistrationBinding;

import callbacks.BackClickListener;
import callbacks.SubmitClickListener;
import callbacks.ViewModelStoreFactory;

import com.bumptech.glide.d_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import n0.v_2;

import util.ListFactory;

import viewmodels.RegistrationViewModel;

import views.ViewClicks;

public final class RegistrationFragment extends v_2 {
    public RegistrationBinding binding;
    public final List items;
    /**
     * Assigned once in the constructor from d_2.d, given the RegistrationViewModel class and three
     * factories.
     */
    public final e_2 viewModel;

    public RegistrationFragment() {
        // The three ViewModelStoreFactory objects all get this fragment and differ only by their
        // int tag, 0, 1 and 2, passed in that order.
        this.viewModel = d_2.d(this, s_2.a(RegistrationViewModel.class), new ViewModelStoreFactory(this, 0),
                new ViewModelStoreFactory(this, 1), new ViewModelStoreFactory(this, 2));
        this.items = ListFactory.create(3);
    }

    @Override
    public final void I(View view) {
        B6.i.f(view, "view");
        // Read into a local once, so the null check and both listener setups use the same binding.
        RegistrationBinding registrationBinding = this.binding;
        if (registrationBinding == null) {
            B6.i.k("binding");
            throw null;
        }
        // The cast assumes backButton holds the ImageButton that z passed to the
        // RegistrationBinding constructor; submitButton is likewise cast below.
        ImageButton imageButton = (ImageButton) registrationBinding.backButton;
        ViewClicks.setClickListener(imageButton, new BackClickListener(this, 0));
        MaterialButton materialButton = (MaterialButton) registrationBinding.submitButton;
        // Unlike the back listener, which gets only the fragment and tag 0, this one also receives
        // the binding.
        ViewClicks.setClickListener(materialButton, new SubmitClickListener(this, 1, registrationBinding));
    }

    @Override
    public final View z(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        B6.i.f(layoutInflater, "inflater");
        // With attachToRoot set to false the view comes back unattached, and viewGroup only
        // supplies layout parameters.
        View viewInflate = layoutInflater.inflate(2131558476, viewGroup, false);
        // Every required child view must be present; i2 holds the ID reported when one is missing.
        int i2 = 2131361919;
        // i2 is reassigned before each lookup, so the throw below names the first absent view; if
        // the third lookup returns null, i2 already holds that third ID.
        if (d_2.e(viewInflate, 2131361919) != null) {
            i2 = 2131361953;
            ImageButton imageButton = (ImageButton) d_2.e(viewInflate, 2131361953);
            if (imageButton != null) {
                i2 = 2131361989;
                MaterialButton materialButton = (MaterialButton) d_2.e(viewInflate, 2131361989);
                if (materialButton != null) {
                    i2 = 2131362007;
                    // Some views are only checked for presence and not kept; just the two buttons
                    // and four TextInputEditText results are held as locals.
                    if (d_2.e(viewInflate, 2131362007) != null) {
                        i2 = 2131362008;
                        if (d_2.e(viewInflate, 2131362008) != null) {
                            i2 = 2131362009;
                            if (d_2.e(viewInflate, 2131362009) != null) {
                                i2 = 2131362108;
                                if (d_2.e(viewInflate, 2131362108) != null) {
                                    i2 = 2131362109;
                                    if (d_2.e(viewInflate, 2131362109) != null) {
                                        i2 = 2131362218;
                                        if (d_2.e(viewInflate, 2131362218) != null) {
                                            i2 = 2131362226;
                                            if (d_2.e(viewInflate, 2131362226) != null) {
                                                i2 = 2131362292;
                                                TextInputEditText textInputEditText = (TextInputEditText) d_2.e(viewInflate, 2131362292);
                                                if (textInputEditText != null) {
                                                    i2 = 2131362332;
                                                    TextInputEditText textInputEditText2 = (TextInputEditText) d_2.e(viewInflate, 2131362332);
                                                    if (textInputEditText2 != null) {
                                                        i2 = 2131362384;
                                                        TextInputEditText textInputEditText3 = (TextInputEditText) d_2.e(viewInflate, 2131362384);
                                                        if (textInputEditText3 != null) {
                                                            i2 = 2131362385;
                                                            TextInputEditText textInputEditText4 = (TextInputEditText) d_2.e(viewInflate, 2131362385);
                                                            if (textInputEditText4 != null) {
                                                                i2 = 2131362417;
                                                                if (d_2.e(viewInflate, 2131362417) != null) {
                                                                    i2 = 2131362609;
                                                                    if (d_2.e(viewInflate, 2131362609) != null) {
                                                                        i2 = 2131362610;
                                                                        if (d_2.e(viewInflate, 2131362610) != null) {
                                                                            // The cast assumes the inflated root is a
                                                                            // LinearLayout; any other root type would throw
                                                                            // ClassCastException here, even after every lookup
                                                                            // passes.
                                                                            LinearLayout linearLayout = (LinearLayout) viewInflate;
                                                                            // The root, both buttons and the four inputs go in
                                                                            // lookup order, with a trailing 6 passed as is; this
                                                                            // is the only place binding is set.
                                                                            this.binding = new RegistrationBinding(linearLayout, imageButton, materialButton, textInputEditText, textInputEditText2, textInputEditText3, textInputEditText4, 6);
                                                                            B6.i.e(linearLayout, "getRoot(...)");
                                                                            return linearLayout;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns i2 into its resource
        // name for the message, and the throw means z never returns a partly checked view or sets
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i2)));
    }
}
