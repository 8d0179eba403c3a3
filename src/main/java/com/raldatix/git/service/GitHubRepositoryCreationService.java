/*
 * Creates a GitHub repository for the logged-in user through the REST API, asking on the console
 * for a name and a confirmation. createRepositoryUrl reads a name, searches the user's
 * repositories for it, asks for confirmation, then posts a creation request. A failure or refusal
 * makes it call itself, so the dialog restarts from the name prompt. Both HTTP helpers send Basic
 * auth built from the same credentials.
 */
package com.raldatix.git.service;

import com.raldatix.git.model.console.ConfirmationInput;
import com.raldatix.git.model.console.RepositoryNameInput;
import com.raldatix.git.model.console.UsernamePasswordInput;
import com.raldatix.git.model.web.github.RepositoryCreationRequest;
import com.raldatix.git.model.web.github.RepositoryResponse;
import com.raldatix.git.model.web.github.RepositorySearchResponse;
import com.raldatix.git.repository.ConfirmationRepository;
import com.raldatix.git.repository.RepositoryNameRepository;
import com.raldatix.git.utils.LinkNormalizationUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

@Service
public class GitHubRepositoryCreationService {

    /**
     * Filled with the API base, the quoted repository name and the username, so the search is
     * limited to that user; for example base B, name demo and user alice give
     * B/search/repositories?q="demo"+user:alice.
     */
    private static final String GITHUB_API_SEARCH_URL = "%s/search/repositories?q=\"%s\"+user:%s";
    private static final String GITHUB_API_CREATE_URL = "%s/user/repos";
    /**
     * Only shown to the user before confirmation; the link that is returned comes from the
     * creation response instead.
     */
    private static final String GITHUB_REPOSITORY_URL = "https://github.com/%s/%s";
    /**
     * Only an answer equal to N, in either letter case, rejects the name; any other answer,
     * including an empty one, goes on to create the repository.
     */
    private static final String NO_CONFIRMATION = "N";

    @Value("${github.api-url}")
    private String githubApiUrl;

    @Autowired
    private ConfirmationRepository confirmationRepository;

    @Autowired
    private RepositoryNameRepository repositoryNameRepository;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * Создает репозиторий на GitHub
     *
     * @param usernamePasswordInput {@link UsernamePasswordInput}
     * @return ссылку на репозиторий
     */
    public String createRepositoryUrl(UsernamePasswordInput usernamePasswordInput) {
        RepositoryNameInput repositoryNameInput = repositoryNameRepository.readData();
        RepositorySearchResponse searchResponse = getRepositorySearchResponse(usernamePasswordInput, repositoryNameInput);
        // A missing response body counts as a failed search.
        if (searchResponse == null) {
            System.out.println("Error occurred. Try again");
            return createRepositoryUrl(usernamePasswordInput);
        }

        // Any match reported by the search means the name is taken, so another name is requested.
        if (searchResponse.getTotalCount() > 0) {
            System.out.printf("Repository with name [%s] already exists\n", repositoryNameInput.getRepositoryName());
            return createRepositoryUrl(usernamePasswordInput);
        }
        String repositoryUrl = String.format(GITHUB_REPOSITORY_URL, usernamePasswordInput.getUsername(), repositoryNameInput.getRepositoryName());
        System.out.printf("Repository name will be [%s]", repositoryUrl);
        ConfirmationInput confirmationInput = confirmationRepository.readData();
        if (NO_CONFIRMATION.equalsIgnoreCase(confirmationInput.getConfirm())) {
            return createRepositoryUrl(usernamePasswordInput);
        }
        // Null covers both a caught client error and a success status other than 201.
        RepositoryResponse repositoryResponse = createRepositoryRequest(usernamePasswordInput, repositoryNameInput);
        if (repositoryResponse == null) {
            return createRepositoryUrl(usernamePasswordInput);
        }
        // The response's html link becomes a push URL carrying the credentials, see
        // LinkNormalizationUtils.
        return LinkNormalizationUtils.normalize(usernamePasswordInput, repositoryResponse.getHtmlUrl());
    }

    /**
     * Nothing is caught here, so any exception thrown by the exchange leaves createRepositoryUrl
     * instead of restarting the dialog.
     */
    private RepositorySearchResponse getRepositorySearchResponse(UsernamePasswordInput usernamePasswordInput, RepositoryNameInput repositoryNameInput) {
        HttpEntity<Void> entity = new HttpEntity<>(getAuthHeaders(usernamePasswordInput));
        String url = String.format(GITHUB_API_SEARCH_URL, githubApiUrl, repositoryNameInput.getRepositoryName(), usernamePasswordInput.getUsername());
        ResponseEntity<RepositorySearchResponse> response =
                restTemplate.exchange(url,
                        HttpMethod.GET,
                        entity,
                        new ParameterizedTypeReference<>() {
                        }
                );
        return response.getBody();
    }

    /**
     * Posts the name and description; only a 201 Created status yields the body, while an
     * HttpClientErrorException or any other status yields null.
     */
    private RepositoryResponse createRepositoryRequest(UsernamePasswordInput usernamePasswordInput, RepositoryNameInput repositoryNameInput) {
        RepositoryCreationRequest request = RepositoryCreationRequest.builder()
                .name(repositoryNameInput.getRepositoryName())
                .description(repositoryNameInput.getRepositoryDescription())
                .build();
        HttpEntity<RepositoryCreationRequest> entity = new HttpEntity<>(request, getAuthHeaders(usernamePasswordInput));
        ResponseEntity<RepositoryResponse> response;
        try {
            response = restTemplate.exchange(String.format(GITHUB_API_CREATE_URL, githubApiUrl),
                        HttpMethod.POST,
                        entity,
                        RepositoryResponse.class
                );
        } catch (HttpClientErrorException e) {
            return null;
        }
        if (response.getStatusCode() == HttpStatus.CREATED) {
            return response.getBody();
        }
        return null;
    }

    private HttpHeaders getAuthHeaders(UsernamePasswordInput credentials) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBasicAuth(credentials.getUsername(), credentials.getPassword());
        return headers;
    }

}
