/*
 * Receives repository search results from the GitHub web API, with Jackson mapping its snake_case
 * JSON keys onto these fields.
 */
package com.raldatix.git.model.web.github;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Structure of repository search results obtained using Github WEB API
 */
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@ToString
public class RepositorySearchResponse {

    /**
     * Count of all matches, which can be larger than the number of returned items.
     */
    @JsonProperty("total_count")
    private Integer totalCount;
    /**
     * True when the search did not finish, so items may be partial.
     */
    @JsonProperty("incomplete_results")
    private Boolean incompleteResults;
    @JsonProperty("items")
    private List<RepositoryResponse> items;
}
