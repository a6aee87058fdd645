/*
 * Declares no fields of its own, only a TAG over BaseModel.
 */
package com.privizo.hermes.model.movie;

import com.privizo.hermes.model.BaseModel;

public class AddFavouriteMovieModel extends BaseModel {

    public static final String TAG = AddFavouriteMovieModel.class.getSimpleName();

}
