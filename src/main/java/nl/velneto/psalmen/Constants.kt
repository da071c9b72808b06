/*
 * Holds one mutable global, LastHymnId, equal to the highest gezang id.
 */
package nl.velneto.psalmen

object Constants {
    var LastHymnId = 163
}
