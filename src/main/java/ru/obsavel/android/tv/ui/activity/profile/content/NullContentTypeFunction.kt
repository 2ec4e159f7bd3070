package ru.obsavel.android.tv.ui.activity.profile.content

// Default content type of the row items: every item has no content type
object NullContentTypeFunction : Function1<Any?, Nothing?> {
  /**
   * Returning null for every item gives the whole row one content type.
   */
  public override operator fun invoke(item: Any?): Nothing? = null
}
