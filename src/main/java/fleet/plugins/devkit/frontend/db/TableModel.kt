package fleet.plugins.devkit.frontend.db

/** What [table] shows: the column headers, if any, and the rows of cells. */
data class TableModel<out H, out I>(val header: List<H>?, val data: List<List<I>>)
