package com.raldatix.git.model.web.github;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Structure of a repository obtained using Github WEB API
 */
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@ToString
public class RepositoryResponse {

    @JsonProperty("html_url")
    private String htmlUrl;
}
