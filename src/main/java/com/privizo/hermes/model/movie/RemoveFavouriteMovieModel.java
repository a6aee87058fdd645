/*
 * A BaseModel subtype adding just its own TAG, with no further fields.
 */
package com.privizo.hermes.model.movie;

import com.privizo.hermes.model.BaseModel;

public class RemoveFavouriteMovieModel extends BaseModel {

    public static final String TAG = RemoveFavouriteMovieModel.class.getSimpleName();

}
