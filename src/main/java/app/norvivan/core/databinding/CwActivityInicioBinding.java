/*
 * Maps the cw_activity_inicio layout to eleven typed final fields: seven text views, three buttons
 * and one image, all under a ScrollView root. Callers use either inflate overload, which hands the
 * inflated root to bind, or call bind directly on a view they inflated themselves. bind looks
 * every view up by id beneath the root and returns an instance only when all are present.
 * Otherwise it throws a NullPointerException naming the first absent id, so the fields are never
 * null once an object exists.
 */
package app.norvivan.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.norvivan.core.R;

import com.google.android.material.button.MaterialButton;

public final class CwActivityInicioBinding implements ViewBinding {
    /**
     * Kept private; getRoot is the only access and returns it already typed as ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView aviso;

    @NonNull
    public final MaterialButton botaoAbrirDemonstracao;

    @NonNull
    public final MaterialButton botaoRevalidar;

    @NonNull
    public final MaterialButton botaoTrocar;

    @NonNull
    public final ImageView brasao;

    @NonNull
    public final TextView diagnostico;

    @NonNull
    public final TextView dominioCamara;

    @NonNull
    public final TextView fase;

    @NonNull
    public final TextView modulo;

    @NonNull
    public final TextView nomeCamara;

    @NonNull
    public final TextView validadaEm;

    private CwActivityInicioBinding(@NonNull ScrollView rootView, @NonNull TextView aviso,
            @NonNull MaterialButton botaoAbrirDemonstracao, @NonNull MaterialButton botaoRevalidar,
            @NonNull MaterialButton botaoTrocar, @NonNull ImageView brasao,
            @NonNull TextView diagnostico, @NonNull TextView dominioCamara, @NonNull TextView fase,
            @NonNull TextView modulo, @NonNull TextView nomeCamara, @NonNull TextView validadaEm) {
        this.rootView = rootView;
        this.aviso = aviso;
        this.botaoAbrirDemonstracao = botaoAbrirDemonstracao;
        this.botaoRevalidar = botaoRevalidar;
        this.botaoTrocar = botaoTrocar;
        this.brasao = brasao;
        this.diagnostico = diagnostico;
        this.dominioCamara = dominioCamara;
        this.fase = fase;
        this.modulo = modulo;
        this.nomeCamara = nomeCamara;
        this.validadaEm = validadaEm;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching.
     */
    @NonNull
    public static CwActivityInicioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CwActivityInicioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind requires; a
        // true attachToParent then adds it manually and needs a non-null parent.
        View root = inflater.inflate(R.layout.cw_activity_inicio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in declaration order, and the first null stops the rest; if validadaEm and
     * aviso are both missing, only aviso is reported because it is checked first.
     */
    @NonNull
    public static CwActivityInicioBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each view's declared type must match the layout, since the generic lookup result is
            // cast at this assignment and a mismatch throws ClassCastException here.
            TextView aviso = ViewBindings.findChildViewById(rootView, R.id.aviso);
            if (aviso == null) {
                id = R.id.aviso;
                break missingId;
            }
            MaterialButton botaoAbrirDemonstracao = ViewBindings.findChildViewById(rootView, R.id.botaoAbrirDemonstracao);
            if (botaoAbrirDemonstracao == null) {
                id = R.id.botaoAbrirDemonstracao;
                break missingId;
            }
            MaterialButton botaoRevalidar = ViewBindings.findChildViewById(rootView, R.id.botaoRevalidar);
            if (botaoRevalidar == null) {
                id = R.id.botaoRevalidar;
                break missingId;
            }
            MaterialButton botaoTrocar = ViewBindings.findChildViewById(rootView, R.id.botaoTrocar);
            if (botaoTrocar == null) {
                id = R.id.botaoTrocar;
                break missingId;
            }
            ImageView brasao = ViewBindings.findChildViewById(rootView, R.id.brasao);
            if (brasao == null) {
                id = R.id.brasao;
                break missingId;
            }
            TextView diagnostico = ViewBindings.findChildViewById(rootView, R.id.diagnostico);
            if (diagnostico == null) {
                id = R.id.diagnostico;
                break missingId;
            }
            TextView dominioCamara = ViewBindings.findChildViewById(rootView, R.id.dominioCamara);
            if (dominioCamara == null) {
                id = R.id.dominioCamara;
                break missingId;
            }
            TextView fase = ViewBindings.findChildViewById(rootView, R.id.fase);
            if (fase == null) {
                id = R.id.fase;
                break missingId;
            }
            TextView modulo = ViewBindings.findChildViewById(rootView, R.id.modulo);
            if (modulo == null) {
                id = R.id.modulo;
                break missingId;
            }
            TextView nomeCamara = ViewBindings.findChildViewById(rootView, R.id.nomeCamara);
            if (nomeCamara == null) {
                id = R.id.nomeCamara;
                break missingId;
            }
            TextView validadaEm = ViewBindings.findChildViewById(rootView, R.id.validadaEm);
            if (validadaEm == null) {
                id = R.id.validadaEm;
                break missingId;
            }
            // The cast accepts only a ScrollView root; a layout whose root is another type fails
            // here even when every child id is present.
            return new CwActivityInicioBinding((ScrollView) rootView, aviso, botaoAbrirDemonstracao, botaoRevalidar, botaoTrocar, brasao, diagnostico, dominioCamara, fase, modulo, nomeCamara, validadaEm);
        }
        // Reached only after a break; the numeric id becomes a package:id/entry name for the
        // message, and getResourceName throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
