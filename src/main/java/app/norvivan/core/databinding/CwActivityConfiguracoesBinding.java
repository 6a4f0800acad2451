/*
 * Ties the views of the cw_activity_configuracoes layout to typed final fields, so callers reach
 * the toolbar, the five buttons and the two text views without repeated lookups. Both inflate
 * overloads end in bind, which resolves each view once by id below the root. It builds the
 * instance only when all eight views are found; otherwise it throws an exception naming the first
 * missing id. The root must be a LinearLayout, and the fields never change after construction.
 */
package app.norvivan.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.norvivan.core.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class CwActivityConfiguracoesBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and exposed only through getRoot, which narrows
     * the return type to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialToolbar barra;

    @NonNull
    public final MaterialButton botaoRecarregar;

    @NonNull
    public final MaterialButton botaoSair;

    @NonNull
    public final MaterialButton botaoSobre;

    @NonNull
    public final MaterialButton botaoTrocar;

    @NonNull
    public final MaterialButton botaoVoltarPainel;

    @NonNull
    public final TextView dominioCamara;

    @NonNull
    public final TextView nomeCamara;

    private CwActivityConfiguracoesBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar barra,
            @NonNull MaterialButton botaoRecarregar, @NonNull MaterialButton botaoSair,
            @NonNull MaterialButton botaoSobre, @NonNull MaterialButton botaoTrocar,
            @NonNull MaterialButton botaoVoltarPainel, @NonNull TextView dominioCamara,
            @NonNull TextView nomeCamara) {
        this.rootView = rootView;
        this.barra = barra;
        this.botaoRecarregar = botaoRecarregar;
        this.botaoSair = botaoSair;
        this.botaoSobre = botaoSobre;
        this.botaoTrocar = botaoTrocar;
        this.botaoVoltarPainel = botaoVoltarPainel;
        this.dominioCamara = dominioCamara;
        this.nomeCamara = nomeCamara;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a detached view: with no parent, the root gets no parent-derived layout params.
     */
    @NonNull
    public static CwActivityConfiguracoesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CwActivityConfiguracoesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view by hand lets the parent still supply layout
        // params while bind always receives the layout's own root rather than the parent; when
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.cw_activity_configuracoes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are checked in declaration order, and the labeled block is left at the first absent
     * one with its id recorded; if both botaoSair and nomeCamara are absent, the error names only
     * botaoSair.
     */
    @NonNull
    public static CwActivityConfiguracoesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            MaterialToolbar barra = ViewBindings.findChildViewById(rootView, R.id.barra);
            if (barra == null) {
                id = R.id.barra;
                break missingId;
            }
            MaterialButton botaoRecarregar = ViewBindings.findChildViewById(rootView, R.id.botaoRecarregar);
            if (botaoRecarregar == null) {
                id = R.id.botaoRecarregar;
                break missingId;
            }
            MaterialButton botaoSair = ViewBindings.findChildViewById(rootView, R.id.botaoSair);
            if (botaoSair == null) {
                id = R.id.botaoSair;
                break missingId;
            }
            MaterialButton botaoSobre = ViewBindings.findChildViewById(rootView, R.id.botaoSobre);
            if (botaoSobre == null) {
                id = R.id.botaoSobre;
                break missingId;
            }
            MaterialButton botaoTrocar = ViewBindings.findChildViewById(rootView, R.id.botaoTrocar);
            if (botaoTrocar == null) {
                id = R.id.botaoTrocar;
                break missingId;
            }
            MaterialButton botaoVoltarPainel = ViewBindings.findChildViewById(rootView, R.id.botaoVoltarPainel);
            if (botaoVoltarPainel == null) {
                id = R.id.botaoVoltarPainel;
                break missingId;
            }
            TextView dominioCamara = ViewBindings.findChildViewById(rootView, R.id.dominioCamara);
            if (dominioCamara == null) {
                id = R.id.dominioCamara;
                break missingId;
            }
            TextView nomeCamara = ViewBindings.findChildViewById(rootView, R.id.nomeCamara);
            if (nomeCamara == null) {
                id = R.id.nomeCamara;
                break missingId;
            }
            // The cast requires the bound root itself to be a LinearLayout; any other root type
            // fails here with ClassCastException instead of the missing-id message.
            return new CwActivityConfiguracoesBinding((LinearLayout) rootView, barra, botaoRecarregar, botaoSair, botaoSobre, botaoTrocar, botaoVoltarPainel, dominioCamara, nomeCamara);
        }
        // Reached only through a break; getResourceName turns the numeric id into a readable
        // package:id/entry name for the message, and throws Resources.NotFoundException itself if
        // the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
