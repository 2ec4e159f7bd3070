package ru.obsavel.android.tv.ui.cardview

/** Project card with the image alone (the sport projects row). */
class ImageOnlyProjectCardView : ProjectCardView(true)
