package com.bradelia.consumer.profile.epoxymodel;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.sydetec.pro_app.lib.model.quote_request.QuoteBid;

/**
 * A builder interface to generate {@link ProfileServiceDescriptionModel_} instances.
 */
public interface ProfileServiceDescriptionModelBuilder {
  /**
   * @param id The stable ID for the model.
   */
  ProfileServiceDescriptionModelBuilder id(long id);

  /**
   * Sets a stable ID for the model built from two numbers.
   */
  ProfileServiceDescriptionModelBuilder id(long id1, long id2);

  /**
   * @param key The key used to auto-generate a stable ID for the model.
   */
  ProfileServiceDescriptionModelBuilder id(CharSequence key);

  /**
   * @param key The key used to auto-generate a stable ID for the model.
   */
  ProfileServiceDescriptionModelBuilder id(CharSequence key, long id);

  /**
   * Sets a stable ID for the model generated from the given keys.
   */
  ProfileServiceDescriptionModelBuilder id(CharSequence key1, CharSequence... key2s);

  /**
   * @param keys The numbers used to auto-generate a stable ID for the model.
   */
  ProfileServiceDescriptionModelBuilder id(Number... keys);

  /**
   * Sets the service description text shown by the model. Like every method here, it returns the
   * builder, so calls can be chained.
   */
  ProfileServiceDescriptionModelBuilder serviceDescription(String serviceDescription);

  /**
   * Sets the category name for the description model.
   */
  ProfileServiceDescriptionModelBuilder categoryName(String categoryName);

  /**
   * Sets the quote bid this model shows. Call it before the model is added to a controller: once
   * it has been added, the model may no longer be changed.
   */
  ProfileServiceDescriptionModelBuilder quoteBid(QuoteBid quoteBid);

  /**
   * Sets a listener to be called when the model is bound.
   */
  ProfileServiceDescriptionModelBuilder onBind(
          OnModelBoundListener<ProfileServiceDescriptionModel_, ProfileServiceDescriptionModel.Holder> listener);

  /**
   * Sets a listener to be called when the model is unbound.
   */
  ProfileServiceDescriptionModelBuilder onUnbind(
          OnModelUnboundListener<ProfileServiceDescriptionModel_, ProfileServiceDescriptionModel.Holder> listener);

  /**
   * Sets a listener to be called when the model's visibility state changes.
   */
  ProfileServiceDescriptionModelBuilder onVisibilityStateChanged(
          OnModelVisibilityStateChangedListener<ProfileServiceDescriptionModel_, ProfileServiceDescriptionModel.Holder> listener);

  /**
   * Sets a listener to be called when the model's visible area changes.
   */
  ProfileServiceDescriptionModelBuilder onVisibilityChanged(
          OnModelVisibilityChangedListener<ProfileServiceDescriptionModel_, ProfileServiceDescriptionModel.Holder> listener);

  /**
   * @param layoutRes layout resource to load and show when model is bound.
   */
  ProfileServiceDescriptionModelBuilder layout(int layoutRes);

  /**
   * Overrides how many grid spans the model takes. The callback decides this from the total span
   * count, the position and the item count.
   */
  ProfileServiceDescriptionModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
