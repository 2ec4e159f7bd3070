/*
 * Renders a horizontal, focusable row of catalog filter chips and a popup selection dialog for
 * sort, genre and year. The sort, genre and year chips only set the local activeDialog. A
 * LaunchedEffect keyed on activeDialog hides the popup content, waits one frame, then shows it if
 * a dialog is still requested. Picking a value or backing out sends the choice to the caller's
 * callback and clears activeDialog, which closes the popup. Toggle chips report their type filter
 * straight through onTypeFilterChange, and current values are always read from CatalogFilterState
 * rather than held here.
 */
package ru.obsavel.android.tv.ui.filter

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import ru.obsavel.android.dao.model.kino.Genre
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.components.SelectionDialog
import ru.obsavel.android.tv.ui.components.SelectionMode

/**
 * Titles shown in the SelectionDialog headers; the chip placeholders use their own literals with
 * the same text.
 */
const val SORT_DIALOG_TITLE = "Сортировка"
const val GENRE_DIALOG_TITLE = "Жанр"
const val YEAR_DIALOG_TITLE = "Год"

/**
 * Строка фильтров каталога: сортировка, жанр, год и переключатели типа
 * в одном горизонтальном ряду; выбор значения открывается во всплывающем диалоге.
 */
@Composable
fun CatalogFiltersBar(
    state: CatalogFilterState,
    options: FilterOptionsUiState,
    showNotWatchedFilter: Boolean,
    showSubsFilter: Boolean,
    modifier: Modifier = Modifier,
    requester: FocusRequester? = null,
    onSortChange: (CatalogSortOption) -> Unit,
    onGenreChange: (Genre?) -> Unit,
    onYearChange: (CatalogYearOption?) -> Unit,
    onTypeFilterChange: (CatalogTypeFilter) -> Unit,
    onClear: () -> Unit = {},
) {
    // Which selection dialog is requested, or null for none; it is cleared by selection, back, or
    // popup dismissal.
    var activeDialog by remember { mutableStateOf<CatalogDialogType?>(null) }
    // Gates composition of the Popup and lags activeDialog by at least one frame when a dialog
    // opens.
    var isDialogContentVisible by remember { mutableStateOf(false) }

    // Restarts on every change of activeDialog, cancelling any run still waiting on a frame.
    // Setting the flag false first means a cleared request removes the popup at once, and a new
    // request starts hidden.
    LaunchedEffect(activeDialog) {
        val target = activeDialog
        isDialogContentVisible = false
        if (target != null) {
            // Wait one frame before showing the dialog content.
            withFrameNanos { }
            // Re-reading after the frame keeps the popup hidden if the request was cleared while
            // waiting.
            if (activeDialog == null) return@LaunchedEffect
            isDialogContentVisible = true
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The optional requester lets the caller move focus into the row. focusRestorer sends
        // returning focus back to the last focused chip. focusGroup makes the chips move focus as
        // one unit.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .then(requester?.let { Modifier.focusRequester(it) } ?: Modifier)
                .focusRestorer()
                .focusGroup(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        ) {
            // Always shows the label of the current sort; its click only opens the sort dialog.
            item {
                FilterChip(
                    text = state.sort.asLabel(),
                    icon = { ChipVectorIcon(iconRes = R.drawable.ic_filter_sort) },
                    onClick = { activeDialog = CatalogDialogType.SORT },
                    onClear = onClear,
                )
            }
            // Falls back to the "Жанр" placeholder when genreName is null or blank. The icon is
            // the network image if genreIconUrl is non-blank, otherwise the any-genre drawable.
            item {
                FilterChip(
                    text = state.genreName.takeUnless { it.isNullOrBlank() } ?: "Жанр",
                    icon = {
                        val iconUrl = state.genreIconUrl
                        if (!iconUrl.isNullOrBlank()) {
                            ChipNetworkIcon(iconUrl = state.genreIconUrl)
                        } else {
                            ChipVectorIcon(iconRes = R.drawable.ic_filter_anygenre)
                        }
                    },
                    onClick = { activeDialog = CatalogDialogType.GENRE },
                    onClear = onClear,
                )
            }
            item {
                FilterChip(
                    text = state.yearLabel.takeUnless { it.isNullOrBlank() } ?: "Год",
                    icon = { ChipVectorIcon(iconRes = R.drawable.ic_filter_year) },
                    onClick = { activeDialog = CatalogDialogType.YEAR },
                    onClear = onClear,
                )
            }
            // Shown only when showSubsFilter is set and checked only when typeFilter is SUBS. A
            // click always reports SUBS, even when the chip is already checked, so any un-toggling
            // is up to the handler.
            if (showSubsFilter) {
                item {
                    ToggleFilterChip(
                        text = "По подписке",
                        checked = state.typeFilter == CatalogTypeFilter.SUBS,
                        onClick = { onTypeFilterChange(CatalogTypeFilter.SUBS) },
                        onClear = onClear,
                    )
                }
            }
            // Same pattern as the subscription chip, gated by showNotWatchedFilter and reporting
            // NOT_WATCHED.
            if (showNotWatchedFilter) {
                item {
                    ToggleFilterChip(
                        text = "Не просмотренные",
                        checked = state.typeFilter == CatalogTypeFilter.NOT_WATCHED,
                        onClick = { onTypeFilterChange(CatalogTypeFilter.NOT_WATCHED) },
                        onClear = onClear,
                    )
                }
            }
            // The subtitles toggle has no visibility flag, so it is always part of the row.
            item {
                ToggleFilterChip(
                    text = "С субтитрами",
                    checked = state.typeFilter == CatalogTypeFilter.SUBTITLES,
                    onClick = { onTypeFilterChange(CatalogTypeFilter.SUBTITLES) },
                    onClear = onClear,
                )
            }
        }

        // Composed only after the effect flips the flag, so the popup appears one frame after a
        // chip click.
        if (isDialogContentVisible) {
            // Being focusable, the popup takes key input while open. Back or an outside click
            // calls onDismissRequest, which clears activeDialog, and the effect then hides the
            // content.
            Popup(
                alignment = Alignment.TopStart,
                onDismissRequest = { activeDialog = null },
                properties = PopupProperties(
                    focusable = true,
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                ),
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The null branch covers the composition between clearing activeDialog and the
                    // effect resetting the visibility flag.
                    when (activeDialog) {
                        CatalogDialogType.SORT -> {
                            // The set holds only the current sort, so exactly one option is
                            // marked. Choosing one reports it and closes the dialog.
                            SelectionDialog(
                                list = CatalogSortOption.entries,
                                set = setOf(state.sort),
                                mode = SelectionMode.SINGLE,
                                title = SORT_DIALOG_TITLE,
                                itemContent = { it.asLabel() },
                                onSelectionChange = { option ->
                                    onSortChange(option)
                                    activeDialog = null
                                },
                                onBack = { activeDialog = null },
                            )
                        }
                        CatalogDialogType.GENRE -> {
                            // The leading null entry stands for any genre; it is labelled "Любой"
                            // and reported as null to onGenreChange.
                            val items = buildList<Genre?> {
                                add(null)
                                addAll(options.genres)
                            }
                            SelectionDialog(
                                list = items,
                                set = items.filter { it?.id == state.genreId }.toSet(),
                                mode = SelectionMode.SINGLE,
                                title = GENRE_DIALOG_TITLE,
                                itemContent = { it?.name ?: "Любой" },
                                onSelectionChange = { genre ->
                                    onGenreChange(genre)
                                    activeDialog = null
                                },
                                onBack = { activeDialog = null },
                                dialogContent = { genre -> ChipNetworkIcon(iconUrl = genre?.image) },
                            )
                        }
                        CatalogDialogType.YEAR -> {
                            // Unlike the genre list, no null entry is prepended, so yearOptions
                            // must supply every choice. An option is marked when its range equals
                            // state.yearRange.
                            val items = options.yearOptions
                            SelectionDialog(
                                list = items,
                                set = items.filter { it.range == state.yearRange }.toSet(),
                                mode = SelectionMode.SINGLE,
                                title = YEAR_DIALOG_TITLE,
                                itemContent = { it.label },
                                onSelectionChange = { option ->
                                    onYearChange(option)
                                    activeDialog = null
                                },
                                onBack = { activeDialog = null },
                            )
                        }
                        null -> Unit
                    }
                }
            }
        }
    }
}

/**
 * Draws nothing for a null or blank URL. Otherwise it loads the image with Coil, falls back to the
 * any-genre drawable on a load error, and tints the result white.
 */
@Composable
private fun ChipNetworkIcon(iconUrl: String?) {
    if (iconUrl.isNullOrBlank()) return
    val iconSize = dimensionResource(id = R.dimen.tv_genre_chip_icon_size)
    AsyncImage(
        model = iconUrl,
        contentDescription = null,
        modifier = Modifier.size(iconSize),
        error = painterResource(R.drawable.ic_filter_anygenre),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(Color.White),
    )
}

/**
 * Uses the same size dimension as ChipNetworkIcon, so vector and network icons occupy equal space
 * in a chip.
 */
@Composable
private fun ChipVectorIcon(@DrawableRes iconRes: Int) {
    val iconSize = dimensionResource(id = R.dimen.tv_genre_chip_icon_size)
    Icon(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = Modifier.size(iconSize),
        tint = Color.White,
    )
}

/**
 * A TV Card styled as a rounded chip. onClear runs every time the chip gains focus, not on click.
 * The focused border is zero-width and transparent, so focus shows only through the lighter
 * container colour.
 */
@androidx.compose.runtime.Composable
private fun FilterChip(
    text: String,
    icon: @androidx.compose.runtime.Composable (() -> Unit)? = null,
    onClick: () -> Unit,
    onClear: () -> Unit = {},
) {
    val shape = RoundedCornerShape(20.dp)
    val horizontalPadding = dimensionResource(id = R.dimen.tv_chip_padding_h)
    val verticalPadding = dimensionResource(id = R.dimen.tv_chip_padding_v)
    val iconEnd = dimensionResource(id = R.dimen.tv_genre_chip_icon_margin_end)

    Card(
        onClick = onClick,
        modifier = Modifier.onFocusChanged { if (it.isFocused) onClear() },
        colors = CardDefaults.colors(
            containerColor = Color(0xFF3A3842),
            focusedContainerColor = Color(0xFF504E59),
        ),
        shape = CardDefaults.shape(shape = shape),
        border = CardDefaults.border(
            focusedBorder = Border(
                border = androidx.compose.foundation.BorderStroke(
                    width = 0.dp,
                    color = Color.Transparent,
                ),
            ),
        ),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The spacer is added only with an icon, so icon-less chips start directly with text.
            if (icon != null) {
                icon()
                Spacer(modifier = Modifier.width(iconEnd))
            }
            Text(
                text = text,
                color = Color.White,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 14.sp,
                ),
            )
        }
    }
}

@androidx.compose.runtime.Composable
private fun ToggleFilterChip(
    text: String,
    checked: Boolean,
    onClick: () -> Unit,
    onClear: () -> Unit = {},
) {
    // Animates the "+" from 0 to 45 degrees when checked and back when unchecked. A damping ratio
    // of 1 settles without overshoot.
    val plusRotation by animateFloatAsState(
        targetValue = if (checked) 45f else 0f,
        animationSpec = spring(dampingRatio = 1f, stiffness = 400f),
        label = "toggle_plus_rotation",
    )

    FilterChip(
        text = text,
        icon = {
            Text(
                text = "+",
                modifier = Modifier.rotate(plusRotation),
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                ),
            )
        },
        onClick = onClick,
        onClear = onClear,
    )
}

/**
 * Public wrapper that exposes the file-private label mapping to code outside this file.
 */
fun CatalogSortOption.asDialogLabel(): String = asLabel()

/**
 * The when is exhaustive over the three sort values, so adding a CatalogSortOption constant will
 * not compile until it gets a label here.
 */
private fun CatalogSortOption.asLabel(): String = when (this) {
    CatalogSortOption.POPULAR -> "Популярные"
    CatalogSortOption.NEW -> "Последние"
    CatalogSortOption.RATING -> "Рекомендованные"
}
