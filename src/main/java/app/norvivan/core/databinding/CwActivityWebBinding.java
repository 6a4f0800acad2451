/*
 * Binds the web screen layout, R.layout.cw_activity_web, to typed fields. These cover its toolbar,
 * three buttons, a frame container, an error panel with its text, and a linear progress bar.
 * inflate creates the tree and forwards it to bind. bind resolves all eight views by id before the
 * private constructor runs, so an instance never has a missing field. The binding sets no
 * visibility, so choosing between the error panel and the container is left to the caller.
 */
package app.norvivan.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.norvivan.core.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class CwActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar barra;

  @NonNull
  public final MaterialButton botaoConfiguracoes;

  @NonNull
  public final MaterialButton botaoSair;

  @NonNull
  public final MaterialButton botaoTentarNovamente;

  @NonNull
  public final FrameLayout containerWeb;

  /**
   * Same type as the root, but looked up by its own id, so it is a separate view from getRoot().
   */
  @NonNull
  public final LinearLayout painelErro;

  @NonNull
  public final LinearProgressIndicator progresso;

  @NonNull
  public final TextView textoErro;

  private CwActivityWebBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar barra,
      @NonNull MaterialButton botaoConfiguracoes, @NonNull MaterialButton botaoSair,
      @NonNull MaterialButton botaoTentarNovamente, @NonNull FrameLayout containerWeb,
      @NonNull LinearLayout painelErro, @NonNull LinearProgressIndicator progresso,
      @NonNull TextView textoErro) {
    this.rootView = rootView;
    this.barra = barra;
    this.botaoConfiguracoes = botaoConfiguracoes;
    this.botaoSair = botaoSair;
    this.botaoTentarNovamente = botaoTentarNovamente;
    this.containerWeb = containerWeb;
    this.painelErro = painelErro;
    this.progresso = progresso;
    this.textoErro = textoErro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CwActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CwActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to the parent by hand, so the result is always
    // the layout root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cw_activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CwActivityWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step assigns id before searching, so a miss leaves the label block carrying that id.
      // If only textoErro were absent, the seven earlier checks would pass and the message would
      // name textoErro's resource.
      id = R.id.barra;
      MaterialToolbar barra = ViewBindings.findChildViewById(rootView, id);
      if (barra == null) {
        break missingId;
      }

      id = R.id.botaoConfiguracoes;
      MaterialButton botaoConfiguracoes = ViewBindings.findChildViewById(rootView, id);
      if (botaoConfiguracoes == null) {
        break missingId;
      }

      id = R.id.botaoSair;
      MaterialButton botaoSair = ViewBindings.findChildViewById(rootView, id);
      if (botaoSair == null) {
        break missingId;
      }

      id = R.id.botaoTentarNovamente;
      MaterialButton botaoTentarNovamente = ViewBindings.findChildViewById(rootView, id);
      if (botaoTentarNovamente == null) {
        break missingId;
      }

      id = R.id.containerWeb;
      FrameLayout containerWeb = ViewBindings.findChildViewById(rootView, id);
      if (containerWeb == null) {
        break missingId;
      }

      id = R.id.painelErro;
      LinearLayout painelErro = ViewBindings.findChildViewById(rootView, id);
      if (painelErro == null) {
        break missingId;
      }

      id = R.id.progresso;
      // The found view is cast to the declared type. A view under this id of another class, such
      // as a circular indicator, would fail with ClassCastException before reaching the null
      // check.
      LinearProgressIndicator progresso = ViewBindings.findChildViewById(rootView, id);
      if (progresso == null) {
        break missingId;
      }

      id = R.id.textoErro;
      TextView textoErro = ViewBindings.findChildViewById(rootView, id);
      if (textoErro == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new CwActivityWebBinding((LinearLayout) rootView, barra, botaoConfiguracoes, botaoSair,
          botaoTentarNovamente, containerWeb, painelErro, progresso, textoErro);
    }
    // A missing view surfaces as a NullPointerException. Its message holds the id's
    // package:type/name, which points at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
