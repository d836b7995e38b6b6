/*
 * Lists the chainable configuration calls for ProfileRecommendModel_. These cover the four
 * lifecycle listener slots, the recommend list, the more-recommend click listener in two forms,
 * the id variants, the layout and the span size. Each call returns the builder so calls can be
 * chained in one expression.
 */
package com.bradelia.consumer.profile.epoxymodel;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.sydetec.pro_app.lib.model.quote_services.QuoteServiceQuoteFeedbacksResponseItem;

import java.util.List;

/**
 * Builder interface for configuring {@link ProfileRecommendModel_} instances.
 */
public interface ProfileRecommendModelBuilder {
  ProfileRecommendModelBuilder onBind(
      OnModelBoundListener<ProfileRecommendModel_, ProfileRecommendModel.Holder> listener);

  ProfileRecommendModelBuilder onUnbind(
      OnModelUnboundListener<ProfileRecommendModel_, ProfileRecommendModel.Holder> listener);

  ProfileRecommendModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ProfileRecommendModel_, ProfileRecommendModel.Holder> listener);

  ProfileRecommendModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ProfileRecommendModel_, ProfileRecommendModel.Holder> listener);

  ProfileRecommendModelBuilder recommendList(
      List<QuoteServiceQuoteFeedbacksResponseItem> recommendList);

  /**
   * The typed form receives the model and its holder; the plain View form below is for callers
   * that need only the click.
   */
  ProfileRecommendModelBuilder moreRecommendClickedListener(
      OnModelClickListener<ProfileRecommendModel_, ProfileRecommendModel.Holder> moreRecommendClickedListener);

  ProfileRecommendModelBuilder moreRecommendClickedListener(
      View.OnClickListener moreRecommendClickedListener);

  /**
   * The id overloads give the model a stable identity for diffing from a number, a pair of
   * numbers, text keys or a mix of these.
   */
  ProfileRecommendModelBuilder id(long id);

  ProfileRecommendModelBuilder id(long id1, long id2);

  ProfileRecommendModelBuilder id(CharSequence key);

  ProfileRecommendModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ProfileRecommendModelBuilder id(CharSequence key, long id);

  ProfileRecommendModelBuilder id(Number... hashes);

  /**
   * Replaces the model's default layout resource.
   */
  ProfileRecommendModelBuilder layout(int layoutRes);

  ProfileRecommendModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
