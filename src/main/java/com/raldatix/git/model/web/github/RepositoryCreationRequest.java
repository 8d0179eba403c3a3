package com.raldatix.git.model.web.github;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Class for preparing and sending information needed to create a new repository
 */
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class RepositoryCreationRequest {

    /**
     * Serialized under the field names name and description, as no JSON renaming is applied.
     */
    private String name;
    private String description;
}
