/*
 * Keeps favorite projects in a private SharedPreferences file, with each project saved as a Gson
 * JSON string inside one string set. Adding a project reads the whole list, toggles the project by
 * id and writes the full set back, so both methods depend on the same file and key.
 */
package ru.obsavel.android.dao.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import ru.obsavel.android.dao.model.FavoriteProject

@Singleton
class FavoriteProjectPreferences @Inject constructor(
    @ApplicationContext val context: Context,
) {

    private val sharedPreferences =
        context.getSharedPreferences("storage_favorite_projects", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Acts as a toggle and returns true only when the project was added. Example: with stored ids
     * 1 and 2, passing id 2 writes only 1 and returns false, while passing id 3 writes 1, 2 and 3
     * and returns true.
     */
    fun addFavoriteProjects(project: FavoriteProject): Boolean {
        val projects = getFavoriteProjects()
        val isFavorite = projects.find { it.id == project.id } != null

        with(sharedPreferences.edit()) {
            val newProjects: List<FavoriteProject> = if (isFavorite) {
                projects.filter { it.id != project.id }
            } else {
                projects + project
            }
            val uniqueProjects = newProjects.distinctBy { it.id }
            val set = uniqueProjects.map { gson.toJson(it) }.toSet()
            putStringSet("favorite_projects", set).apply()
        }
        return !isFavorite
    }

    fun getFavoriteProjects(): List<FavoriteProject> {
        // A missing key gives an empty list.
        val json = sharedPreferences.getStringSet("favorite_projects", mutableSetOf()) ?: emptySet()
        return json.map { gson.fromJson(it, FavoriteProject::class.java) }
    }

    companion object {
        const val KEY_PREFERENCES_FAVORITE_PROJECTS = "favorite_projects"
        const val NAME_PREFERENCES_FAVORITE_PROJECTS = "storage_favorite_projects"
    }
}
