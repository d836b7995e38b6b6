/*
 * Holds the configuration of a hired-quotes row and runs the Epoxy lifecycle around it, while the
 * rendering lives in QuoteHiredModel. The setters record categoryId, hiredList and the callback,
 * and each calls onMutation first so Epoxy can reject changes once the model has been added to a
 * controller. addTo registers the model and captures its state, and handlePreBind and
 * handlePostBind later check that state through hashCode. Any field that feeds hashCode must
 * therefore stay unchanged from add through bind. The four optional listeners are stored here and
 * are called around the bind, unbind and visibility events.
 */
package com.bradelia.consumer.requestlist.quote.epoxymodel;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.bradelia.consumer.R;
import com.bradelia.consumer.requestlist.quote.QuoteListController;
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid;

import java.util.List;

public class QuoteHiredModel_ extends QuoteHiredModel implements GeneratedModel<QuoteHiredModel.Holder>, QuoteHiredModelBuilder {
  /**
   * These listeners are optional and stay null until set, and equals and hashCode look only at
   * whether each one is null.
   */
  private OnModelBoundListener<QuoteHiredModel_, QuoteHiredModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<QuoteHiredModel_, QuoteHiredModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<QuoteHiredModel_, QuoteHiredModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<QuoteHiredModel_, QuoteHiredModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo adds the model to the controller first, and addWithDebugValidation then records
    // its state so the later validate calls can detect changes made after adding.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, final QuoteHiredModel.Holder holder,
      final int position) {
    // Runs before QuoteHiredModel binds: if any field feeding hashCode changed since addTo, Epoxy
    // reports it with this message and the position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final QuoteHiredModel.Holder holder, int position) {
    // The listener runs after the view is bound and the validation runs after it, so a change made
    // to this model by either the bind or the listener is also caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder,position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public QuoteHiredModel_ onBind(
      OnModelBoundListener<QuoteHiredModel_, QuoteHiredModel.Holder> onModelBoundListener) {
    // onMutation comes before the field is written, so a model already added to a controller is
    // rejected rather than silently changed.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(QuoteHiredModel.Holder holder) {
    // The parent's unbind runs before the listener, so the listener sees the holder after
    // QuoteHiredModel's own unbind work.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public QuoteHiredModel_ onUnbind(
      OnModelUnboundListener<QuoteHiredModel_, QuoteHiredModel.Holder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final QuoteHiredModel.Holder holder) {
    // The listener hears of the new state before the parent handles it, and visibilityState is one
    // of Epoxy's VisibilityState values.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public QuoteHiredModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<QuoteHiredModel_, QuoteHiredModel.Holder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final QuoteHiredModel.Holder holder) {
    // As with the state listener, this listener runs before the parent sees the percentages and
    // pixel sizes.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public QuoteHiredModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<QuoteHiredModel_, QuoteHiredModel.Holder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public QuoteHiredModel_ categoryId(String categoryId) {
    onMutation();
    this.categoryId = categoryId;
    return this;
  }

  /**
   * Plain getter that neither calls onMutation nor changes state, so it may be used after the
   * model is added.
   */
  public String categoryId() {
    return categoryId;
  }

  @Override
  public QuoteHiredModel_ hiredList(List<QuoteBid> hiredList) {
    onMutation();
    // Stores the caller's list reference as given; because equals and hashCode use the list's
    // contents, changing that list after addTo makes the validate calls fail.
    this.hiredList = hiredList;
    return this;
  }

  public List<QuoteBid> hiredList() {
    return hiredList;
  }

  @Override
  public QuoteHiredModel_ callback(QuoteListController.AdapterCallbacks callback) {
    onMutation();
    // The callback is stored through the parent's setter rather than in a field of this class, and
    // it is read back through getCallback.
    super.setCallback(callback);
    return this;
  }

  public QuoteListController.AdapterCallbacks callback() {
    return super.getCallback();
  }

  @Override
  public QuoteHiredModel_ id(long id) {
    // Each id overload delegates to EpoxyModel and returns this as QuoteHiredModel_, so setter
    // chains keep the concrete type.
    super.id(id);
    return this;
  }

  @Override
  public QuoteHiredModel_ id(Number... idNumbers) {
    super.id(idNumbers);
    return this;
  }

  @Override
  public QuoteHiredModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public QuoteHiredModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public QuoteHiredModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public QuoteHiredModel_ id(CharSequence key, long id2) {
    super.id(key, id2);
    return this;
  }

  @Override
  public QuoteHiredModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public QuoteHiredModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public QuoteHiredModel_ show() {
    super.show();
    return this;
  }

  @Override
  public QuoteHiredModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public QuoteHiredModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected QuoteHiredModel.Holder createNewHolder(android.view.ViewParent parent) {
    // Creates a fresh holder for each view; parent is not used here, and Epoxy attaches the holder
    // to its view afterwards.
    return new QuoteHiredModel.Holder();
  }

  @Override
  public QuoteHiredModel_ reset() {
    // Clears every listener and field this class owns, then the callback, and only then lets
    // super.reset restore the base model's own state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.categoryId = null;
    this.hiredList = null;
    super.setCallback(null);
    super.reset();
    return this;
  }

  @Override
  @SuppressWarnings({"unchecked", "EqualsWhichDoesntCheckParameterClass"})
  public boolean equals(Object o) {
    if (o == this) return true;
    // Uses an instanceof check rather than class equality, and super.equals then compares the base
    // model's fields.
    if (!(o instanceof QuoteHiredModel_)) return false;
    if (!super.equals(o)) return false;
    QuoteHiredModel_ that = (QuoteHiredModel_) o;
    // Listeners are compared only by presence, so replacing one non-null listener with another,
    // such as a new lambda on each build, leaves the models equal and Epoxy does not treat the row
    // as changed.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // categoryId and hiredList are compared by value with null-safe checks: two null lists are
    // equal, but a null list and an empty one are not.
    if (categoryId != null ? !categoryId.equals(that.categoryId) : that.categoryId != null) {
      return false;
    }
    if (hiredList != null ? !hiredList.equals(that.hiredList) : that.hiredList != null) {
      return false;
    }
    // Like the listeners, the callback counts only by whether it is set.
    if ((getCallback() == null) != (that.getCallback() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, with presence flags adding 1 or 0 and values adding their own hash. With
    // base hash h and every field null, the result is h multiplied by 31 seven times, and setting
    // only the bound listener adds 31^6 to that.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
    result = 31 * result + (hiredList != null ? hiredList.hashCode() : 0);
    result = 31 * result + (getCallback() == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Prints the callback through its own toString and then appends the base model's description.
    return "QuoteHiredModel_{" + "categoryId=" + categoryId + ", hiredList=" + hiredList + ", callback=" + getCallback() + "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout() has not been called on this model: the layout the model class names.
    return R.layout.item_quote_hired_update;
  }
}
