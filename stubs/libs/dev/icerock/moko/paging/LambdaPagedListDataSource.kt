// Stand-in for moko-paging's LambdaPagedListDataSource (no registry serves moko-paging): a page source made of
// one suspending lambda that gets the items loaded so far (null for the first page) and returns the next page.
package dev.icerock.moko.paging

class LambdaPagedListDataSource<T>(private val loadPageLambda: suspend (List<T>?) -> List<T>) {
    suspend fun loadPage(currentList: List<T>?): List<T> = loadPageLambda(currentList)
}
