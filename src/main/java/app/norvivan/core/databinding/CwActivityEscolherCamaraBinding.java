/*
 * Binds the cw_activity_escolher_camara layout, rooted in a ScrollView, to twelve typed final
 * fields: three buttons, an image, a text input, four text views, two panels and a progress
 * indicator. Either inflate overload passes the new root to bind, which looks each view up by id
 * beneath the root and constructs the object only if none is missing. A missing view aborts with a
 * NullPointerException carrying the resource name of the first one not found. A layout edit that
 * drops or renames an id therefore fails at bind time instead of later.
 */
package app.norvivan.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.norvivan.core.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

public final class CwActivityEscolherCamaraBinding implements ViewBinding {
    /**
     * Private root, returned by getRoot typed as ScrollView so callers need no cast.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final MaterialButton botaoConfirmar;

    @NonNull
    public final MaterialButton botaoContinuar;

    @NonNull
    public final MaterialButton botaoVoltar;

    @NonNull
    public final ImageView brasao;

    /**
     * The view with this id must be a TextInputEditText or a subclass; any other class makes the
     * assignment in bind throw ClassCastException, because the lookup's generic result is cast
     * there.
     */
    @NonNull
    public final TextInputEditText campoDominio;

    @NonNull
    public final TextView dominioCamara;

    @NonNull
    public final TextView erro;

    @NonNull
    public final TextView nomeCamara;

    @NonNull
    public final LinearLayout painelConfirmacao;

    @NonNull
    public final LinearLayout painelEntrada;

    @NonNull
    public final LinearProgressIndicator progresso;

    @NonNull
    public final TextView subtitulo;

    /**
     * Private so every instance comes from bind, which has already rejected null for each of the
     * twelve views.
     */
    private CwActivityEscolherCamaraBinding(@NonNull ScrollView rootView,
            @NonNull MaterialButton botaoConfirmar, @NonNull MaterialButton botaoContinuar,
            @NonNull MaterialButton botaoVoltar, @NonNull ImageView brasao,
            @NonNull TextInputEditText campoDominio, @NonNull TextView dominioCamara,
            @NonNull TextView erro, @NonNull TextView nomeCamara,
            @NonNull LinearLayout painelConfirmacao, @NonNull LinearLayout painelEntrada,
            @NonNull LinearProgressIndicator progresso, @NonNull TextView subtitulo) {
        this.rootView = rootView;
        this.botaoConfirmar = botaoConfirmar;
        this.botaoContinuar = botaoContinuar;
        this.botaoVoltar = botaoVoltar;
        this.brasao = brasao;
        this.campoDominio = campoDominio;
        this.dominioCamara = dominioCamara;
        this.erro = erro;
        this.nomeCamara = nomeCamara;
        this.painelConfirmacao = painelConfirmacao;
        this.painelEntrada = painelEntrada;
        this.progresso = progresso;
        this.subtitulo = subtitulo;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Detached inflation with no parent; the caller decides later where the root goes.
     */
    @NonNull
    public static CwActivityEscolherCamaraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CwActivityEscolherCamaraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so that inflate returns the layout root and not the
        // parent, which bind needs; attaching happens separately and needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.cw_activity_escolher_camara, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is followed by a null check that records the id and jumps past the constructor,
     * so only the first absent view in this fixed order is reported even if several are missing.
     */
    @NonNull
    public static CwActivityEscolherCamaraBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            MaterialButton botaoConfirmar = ViewBindings.findChildViewById(rootView, R.id.botaoConfirmar);
            if (botaoConfirmar == null) {
                id = R.id.botaoConfirmar;
                break missingId;
            }
            MaterialButton botaoContinuar = ViewBindings.findChildViewById(rootView, R.id.botaoContinuar);
            if (botaoContinuar == null) {
                id = R.id.botaoContinuar;
                break missingId;
            }
            MaterialButton botaoVoltar = ViewBindings.findChildViewById(rootView, R.id.botaoVoltar);
            if (botaoVoltar == null) {
                id = R.id.botaoVoltar;
                break missingId;
            }
            ImageView brasao = ViewBindings.findChildViewById(rootView, R.id.brasao);
            if (brasao == null) {
                id = R.id.brasao;
                break missingId;
            }
            TextInputEditText campoDominio = ViewBindings.findChildViewById(rootView, R.id.campoDominio);
            if (campoDominio == null) {
                id = R.id.campoDominio;
                break missingId;
            }
            TextView dominioCamara = ViewBindings.findChildViewById(rootView, R.id.dominioCamara);
            if (dominioCamara == null) {
                id = R.id.dominioCamara;
                break missingId;
            }
            TextView erro = ViewBindings.findChildViewById(rootView, R.id.erro);
            if (erro == null) {
                id = R.id.erro;
                break missingId;
            }
            TextView nomeCamara = ViewBindings.findChildViewById(rootView, R.id.nomeCamara);
            if (nomeCamara == null) {
                id = R.id.nomeCamara;
                break missingId;
            }
            // The panels are looked up like any leaf view; views nested inside them are still
            // found because the search covers every descendant of the root, though not the root
            // itself.
            LinearLayout painelConfirmacao = ViewBindings.findChildViewById(rootView, R.id.painelConfirmacao);
            if (painelConfirmacao == null) {
                id = R.id.painelConfirmacao;
                break missingId;
            }
            LinearLayout painelEntrada = ViewBindings.findChildViewById(rootView, R.id.painelEntrada);
            if (painelEntrada == null) {
                id = R.id.painelEntrada;
                break missingId;
            }
            LinearProgressIndicator progresso = ViewBindings.findChildViewById(rootView, R.id.progresso);
            if (progresso == null) {
                id = R.id.progresso;
                break missingId;
            }
            TextView subtitulo = ViewBindings.findChildViewById(rootView, R.id.subtitulo);
            if (subtitulo == null) {
                id = R.id.subtitulo;
                break missingId;
            }
            // All twelve lookups succeeded here; the cast requires the bound root to be a
            // ScrollView, or a ClassCastException is thrown.
            return new CwActivityEscolherCamaraBinding((ScrollView) rootView, botaoConfirmar, botaoContinuar, botaoVoltar, brasao, campoDominio, dominioCamara, erro, nomeCamara, painelConfirmacao, painelEntrada, progresso, subtitulo);
        }
        // Converts the recorded numeric id into its package:id/entry resource name so the
        // exception message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
