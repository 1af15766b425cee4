/*
 * Flattens a model Collection into a CollectionDto: the id and title copy across, and each related
 * list is mapped item by item, keeping only one string from each item.
 */
package com.elnenex.ittraining.tablet.react.dto

import com.elnenex.ittraining.tablet.model.Collection

data class CollectionDto (
        var _id: String,
        var title: String,
        var vendors: List<VendorDto>,
        var paths: List<PathDto>,
        var path_expertises: List<ExpertiseDto>,
        var trainers: List<TrainerDto>
){
        companion object {
                /**
                 * Each mapped list keeps its source order and length, so an empty source list
                 * gives an empty DTO list.
                 */
                fun fromCollection(collection: Collection): CollectionDto {
                        return CollectionDto(
                                collection.id,
                                collection.title,
                                collection.vendors.map { VendorDto(it.display) },
                                collection.paths.map { PathDto(it.display) },
                                collection.pathExpertises.map { ExpertiseDto(it.display) },
                                collection.trainers.map { TrainerDto(it.name) }
                        )
                }
        }
}
