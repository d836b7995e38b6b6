/*
 * Adds chainable setters to ProfileRatingModel for a profile rating panel, covering the average
 * rating, the feedback count, per-rating percentages, a feedback list, a more-feedback click
 * listener, a quote bid and a category name. It also holds the four bind, unbind and visibility
 * listener slots. Every setter calls onMutation before storing, so changes made after the model
 * joins a controller are caught by the checks in handlePreBind and handlePostBind. equals and
 * hashCode use stored values but only the presence of listeners, so replacing one listener with
 * another does not make two models differ when Epoxy diffs them.
 */
package com.bradelia.consumer.profile.epoxymodel;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.bradelia.consumer.R;
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid;
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFeedbacksResponseItem;

import java.util.List;
import java.util.Map;

public class ProfileRatingModel_ extends ProfileRatingModel implements GeneratedModel<ProfileRatingModel.Holder>, ProfileRatingModelBuilder {
  /**
   * Null means no callback; when set, handlePostBind passes it this model, the holder and the
   * adapter position after each bind.
   */
  private OnModelBoundListener<ProfileRatingModel_, ProfileRatingModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ProfileRatingModel_, ProfileRatingModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ProfileRatingModel_, ProfileRatingModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ProfileRatingModel_, ProfileRatingModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the state recorded here is the state the pre-bind and post-bind
    // checks later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ProfileRatingModel.Holder object,
      final int position) {
    // Throws with this message if any setter changed the model after addTo and before the view is
    // bound, naming which phase the change happened in.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ProfileRatingModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the second check, so a bound listener that changes this model is
      // reported too.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ProfileRatingModel_ onBind(
      OnModelBoundListener<ProfileRatingModel_, ProfileRatingModel.Holder> listener) {
    // Setting a listener counts as a mutation, so attaching one after the model is added is
    // flagged like any other property change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ProfileRatingModel.Holder object) {
    // The superclass unbind runs first, so the unbound listener sees the holder after it has been
    // released.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ProfileRatingModel_ onUnbind(
      OnModelUnboundListener<ProfileRatingModel_, ProfileRatingModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ProfileRatingModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener is notified before the superclass handler runs.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ProfileRatingModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ProfileRatingModel_, ProfileRatingModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ProfileRatingModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Forwards the same four measurements to the listener, then to the superclass handler.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ProfileRatingModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ProfileRatingModel_, ProfileRatingModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ProfileRatingModel_ avgRating(String avgRating) {
    // The same pattern repeats in each property setter below: check for mutation, store through
    // the superclass, return this for chaining.
    onMutation();
    super.setAvgRating(avgRating);
    return this;
  }

  public String avgRating() {
    return super.getAvgRating();
  }

  @Override
  public ProfileRatingModel_ totalFeedbackCount(int totalFeedbackCount) {
    onMutation();
    super.setTotalFeedbackCount(totalFeedbackCount);
    return this;
  }

  public int totalFeedbackCount() {
    return super.getTotalFeedbackCount();
  }

  @Override
  public ProfileRatingModel_ ratingPercent(Map<String, Integer> ratingPercent) {
    onMutation();
    super.setRatingPercent(ratingPercent);
    return this;
  }

  public Map<String, Integer> ratingPercent() {
    return super.getRatingPercent();
  }

  @Override
  public ProfileRatingModel_ feedbackList(
      List<QuoteServiceQuoteFeedbacksResponseItem> feedbackList) {
    onMutation();
    // Assigned straight to the inherited field rather than through a setter; the getter below
    // returns that same list reference.
    this.feedbackList = feedbackList;
    return this;
  }

  public List<QuoteServiceQuoteFeedbacksResponseItem> feedbackList() {
    return feedbackList;
  }

  @Override
  public ProfileRatingModel_ moreFeedbackClickedListener(
      OnModelClickListener<ProfileRatingModel_, ProfileRatingModel.Holder> moreFeedbackClickedListener) {
    onMutation();
    // Passing null clears the listener; otherwise the typed listener is adapted into a
    // View.OnClickListener so the view can call it.
    if (moreFeedbackClickedListener == null)  {
      super.setMoreFeedbackClickedListener(null);
    } else {
      super.setMoreFeedbackClickedListener(new WrappedEpoxyModelClickListener<>(moreFeedbackClickedListener));
    }
    return this;
  }

  @Override
  public ProfileRatingModel_ moreFeedbackClickedListener(
      View.OnClickListener moreFeedbackClickedListener) {
    onMutation();
    // A plain click listener is stored unchanged.
    super.setMoreFeedbackClickedListener(moreFeedbackClickedListener);
    return this;
  }

  public View.OnClickListener moreFeedbackClickedListener() {
    return super.getMoreFeedbackClickedListener();
  }

  @Override
  public ProfileRatingModel_ quoteBid(QuoteBid quoteBid) {
    onMutation();
    super.setQuoteBid(quoteBid);
    return this;
  }

  public QuoteBid quoteBid() {
    return super.getQuoteBid();
  }

  @Override
  public ProfileRatingModel_ categoryName(String categoryName) {
    onMutation();
    super.setCategoryName(categoryName);
    return this;
  }

  public String categoryName() {
    return super.getCategoryName();
  }

  @Override
  public ProfileRatingModel_ id(long id) {
    // The id, layout, span and visibility overloads delegate to EpoxyModel and narrow the return
    // type to this class so chained calls keep the setters above available.
    super.id(id);
    return this;
  }

  @Override
  public ProfileRatingModel_ id(Number... idHash) {
    super.id(idHash);
    return this;
  }

  @Override
  public ProfileRatingModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ProfileRatingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ProfileRatingModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ProfileRatingModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ProfileRatingModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ProfileRatingModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ProfileRatingModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ProfileRatingModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ProfileRatingModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ProfileRatingModel.Holder createNewHolder(android.view.ViewParent parent) {
    // The parent is not used; every holder starts empty.
    return new ProfileRatingModel.Holder();
  }

  @Override
  public ProfileRatingModel_ reset() {
    // Clears all four listeners and returns each property to null, or to 0 for the feedback count,
    // before the superclass resets its own state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setAvgRating(null);
    super.setTotalFeedbackCount(0);
    super.setRatingPercent(null);
    this.feedbackList = null;
    super.setMoreFeedbackClickedListener(null);
    super.setQuoteBid(null);
    super.setCategoryName(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ProfileRatingModel_)) return false;
    if (!super.equals(o)) return false;
    ProfileRatingModel_ that = (ProfileRatingModel_) o;
    // Listeners are compared only by whether they are set, not by identity or behavior.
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
    // Each property comparison treats two nulls as equal and one null as unequal.
    if (getAvgRating() != null ? !getAvgRating().equals(that.getAvgRating()) : that.getAvgRating() != null) {
      return false;
    }
    if (getTotalFeedbackCount() != that.getTotalFeedbackCount()) {
      return false;
    }
    if (getRatingPercent() != null ? !getRatingPercent().equals(that.getRatingPercent()) : that.getRatingPercent() != null) {
      return false;
    }
    if (feedbackList != null ? !feedbackList.equals(that.feedbackList) : that.feedbackList != null) {
      return false;
    }
    // The click listener is compared by presence only, matching the 0 or 1 it adds in hashCode.
    if ((getMoreFeedbackClickedListener() == null) != (that.getMoreFeedbackClickedListener() == null)) {
      return false;
    }
    if (getQuoteBid() != null ? !getQuoteBid().equals(that.getQuoteBid()) : that.getQuoteBid() != null) {
      return false;
    }
    if (getCategoryName() != null ? !getCategoryName().equals(that.getCategoryName()) : that.getCategoryName() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 if set and 0 if not; for example, with only the bound listener set,
    // these four steps add 1, then 0, 0, 0, scaled by 31 at each later step.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getAvgRating() != null ? getAvgRating().hashCode() : 0);
    // The count is added as is, so 5 feedbacks add 5 at this step; int arithmetic wraps on
    // overflow.
    result = 31 * result + getTotalFeedbackCount();
    result = 31 * result + (getRatingPercent() != null ? getRatingPercent().hashCode() : 0);
    result = 31 * result + (feedbackList != null ? feedbackList.hashCode() : 0);
    // Uses the same presence rule as equals so that equal models always produce equal hashes.
    result = 31 * result + (getMoreFeedbackClickedListener() == null ? 0 : 1);
    result = 31 * result + (getQuoteBid() != null ? getQuoteBid().hashCode() : 0);
    result = 31 * result + (getCategoryName() != null ? getCategoryName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the click listener appears among the listeners; the superclass string is appended after
    // the closing brace.
    return "ProfileRatingModel_{" +
        "avgRating=" + getAvgRating() +
        ", totalFeedbackCount=" + getTotalFeedbackCount() +
        ", ratingPercent=" + getRatingPercent() +
        ", feedbackList=" + feedbackList +
        ", moreFeedbackClickedListener=" + getMoreFeedbackClickedListener() +
        ", quoteBid=" + getQuoteBid() +
        ", categoryName=" + getCategoryName() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used whenever layout() was not called with another resource.
    return R.layout.profile_panel_rating;
  }
}
