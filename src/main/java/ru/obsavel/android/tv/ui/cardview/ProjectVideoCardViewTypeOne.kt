package ru.obsavel.android.tv.ui.cardview

/** Video card whose caption starts with the video's project name (rows of several projects). */
class ProjectVideoCardViewTypeOne : ProjectVideoCardView(VideoCardView.TYPE_PROJECT_NAME)
