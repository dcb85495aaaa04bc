/*
 * Reads stored resources per category through the SQLite resource handler and picks the newest by
 * crtFile. isEmpty and getLastResByCategory build on getResByCategory. getLastResByCategories
 * loads every resource once and groups them by GlobalHealthPass.fileCategory.
 */
package com.torrevio.healthpass

import android.content.Context

import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.Data.FileCategory

class CheckCategories(context : Context, categories: ArrayList<FileCategory>) {
    private var sqLiteMain = SQLiteMain(context)


    /**
     * Ritorna tutti i resource di una categoria
     *
     * @param resCategory : la categoria dei resources
     */
    fun getResByCategory(resCategory : ResCategory) : ArrayList<Res>?{
        val resHandler = sqLiteMain.sqLiteDBResHandler
        // Returns null rather than an empty list when the handler is missing. The category code is
        // concatenated into the WHERE clause.
        return if (resHandler != null) resHandler.get(sqlWhere = "WHERE " + resHandler.RS_COL_CATEG + " = " + resCategory.code) else null
    }

    /**
     * Check if category is empty
     *
     * @param resCategory
     *
     * @return: true -> it's empty
     */
    fun isEmpty(resCategory : ResCategory) : Boolean {
        val data = getResByCategory(resCategory)

        // A null result counts as not empty, so false can also mean the query could not run.
        if(data !=null && data.size == 0)  return true

        return false
    }

    /**
     * Ritorna l'ultimo resource inserito nella categoria
     *
     * @param resCategory : la categoria dei resources
     */
    fun getLastResByCategory(resCategory : ResCategory) : Res? {
        var res : Res? = null

        val lstRes =  arrayListOf<Res>()
        getResByCategory(resCategory)?.let { lstRes.addAll(it) }

        // sortedBy sorts in ascending order and is stable, so last() holds the greatest crtFile.
        val lstResSorted = lstRes.sortedBy { it.crtFile }

        if( lstResSorted.isNotEmpty()) {
            res = lstResSorted.last()
        }

        return res
    }


    /**
     * Ritorna l'ultimo resource di ogni categoria
     *
     */
    fun getLastResByCategories() : HashMap<Int, Res?> {
        val lstRes =  arrayListOf<Res>()
        sqLiteMain.sqLiteDBResHandler?.get()?.let { lstRes.addAll(it) }


        val returnData = hashMapOf<Int, Res?>()

        // If fileCategory is null the map stays empty, and a category with no resources maps to
        // null.
        GlobalHealthPass.fileCategory?.forEach {
            val lstResCateg = lstRes.filter {resFile ->
                resFile.categ!! == it.categoryID
            }

            val actLstRes = lstResCateg.sortedBy { it.crtFile }

            var lastCategRes : Res? = null

            if(actLstRes.isNotEmpty()) {
                lastCategRes = actLstRes.last()
            }

            returnData[it.categoryID!!] = lastCategRes
        }

        return returnData
    }
}
