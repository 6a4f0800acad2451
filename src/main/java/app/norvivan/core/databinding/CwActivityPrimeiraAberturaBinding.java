/*
 * Binds the first-launch screen layout to typed fields. inflate builds the view tree from
 * R.layout.cw_activity_primeira_abertura and passes it to bind. bind looks up the button, image,
 * text and circular progress views by id and keeps them with the root. Instances come only from
 * bind through the private constructor, so every instance holds all four views.
 */
package app.norvivan.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.norvivan.core.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class CwActivityPrimeiraAberturaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton botaoTentar;

  @NonNull
  public final ImageView marca;

  @NonNull
  public final TextView mensagem;

  @NonNull
  public final CircularProgressIndicator progresso;

  private CwActivityPrimeiraAberturaBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton botaoTentar, @NonNull ImageView marca, @NonNull TextView mensagem,
      @NonNull CircularProgressIndicator progresso) {
    this.rootView = rootView;
    this.botaoTentar = botaoTentar;
    this.marca = marca;
    this.mensagem = mensagem;
    this.progresso = progresso;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CwActivityPrimeiraAberturaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CwActivityPrimeiraAberturaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; the parent only supplies layout parameters.
    // Attaching is done by hand below, so the returned root is the inflated layout and not the
    // parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.cw_activity_primeira_abertura, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CwActivityPrimeiraAberturaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so the reported id is the earliest missing one. With
      // botaoTentar present and marca absent, id is left at R.id.marca.
      id = R.id.botaoTentar;
      MaterialButton botaoTentar = ViewBindings.findChildViewById(rootView, id);
      if (botaoTentar == null) {
        break missingId;
      }

      id = R.id.marca;
      ImageView marca = ViewBindings.findChildViewById(rootView, id);
      if (marca == null) {
        break missingId;
      }

      id = R.id.mensagem;
      TextView mensagem = ViewBindings.findChildViewById(rootView, id);
      if (mensagem == null) {
        break missingId;
      }

      id = R.id.progresso;
      CircularProgressIndicator progresso = ViewBindings.findChildViewById(rootView, id);
      if (progresso == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new CwActivityPrimeiraAberturaBinding((LinearLayout) rootView, botaoTentar, marca,
          mensagem, progresso);
    }
    // getResourceName turns the integer id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
