/*
 * A book model that can be stored by id: LoadedBook and LoadedBookComponent give the id string
 * under which their JSON is saved and looked up again.
 */
package book.model

interface BookIdentity {

    /** The id under which the model is stored. */
    fun getIdString(): String
}
