package app.message.store;

import java.util.List;

import app.main.models.TagModel;

/**
 * The tag lists that callers read without casting to TagDaoImpl.
 */
public interface TagDao {
    List<TagModel> getAllTags();

    List<TagModel> getActiveTags();
}
