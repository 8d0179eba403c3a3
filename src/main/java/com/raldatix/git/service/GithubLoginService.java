/*
 * Asks for a GitHub username and password on the console and keeps asking until a GET to the API
 * base URL with those credentials succeeds. login holds the loop, while isLoginSuccessful sends
 * the request with a Basic auth header and prints why a rejected attempt failed.
 */
package com.raldatix.git.service;

import com.raldatix.git.model.console.UsernamePasswordInput;
import com.raldatix.git.repository.UsernamePasswordRepository;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

@Service
public class GithubLoginService {

    @Value("${github.api-url}")
    private String githubApiUrl;

    @Autowired
    private UsernamePasswordRepository usernamePasswordRepository;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * Шаг 1 в алгоритме интеграции с GitHub.
     * Проверяет работоспособность credentials для взаимодействия с GitHub
     *
     * @return проверенные credentials
     */
    public UsernamePasswordInput login() {
        UsernamePasswordInput usernamePasswordInput = usernamePasswordRepository.readData();
        // There is no retry limit; the accepted input is returned and reused by the caller for
        // every later request.
        while (!isLoginSuccessful(usernamePasswordInput)) {
            usernamePasswordInput = usernamePasswordRepository.readData();
        }
        System.out.println("Login successful");
        return usernamePasswordInput;
    }

    private boolean isLoginSuccessful(UsernamePasswordInput usernamePasswordInput) {
        HttpEntity<Void> entity = new HttpEntity<>(getAuth(usernamePasswordInput));
        try {
            // The response body is ignored. Only HttpClientErrorException is caught, so 401 and
            // other client errors lead to a new prompt, while any other exception leaves login.
            restTemplate.exchange(githubApiUrl, HttpMethod.GET, entity, Map.class);
            return true;
        } catch (HttpClientErrorException e) {
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                System.out.println();
                System.out.println("Credentials entered are incorrect");
            } else {
                System.out.println("Unexpected error occurred");
                System.out.println("Server response was " + e.getStatusText());
            }
        }
        return false;
    }

    private HttpHeaders getAuth(UsernamePasswordInput usernamePasswordInput) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setBasicAuth(usernamePasswordInput.getUsername(), usernamePasswordInput.getPassword());
        return httpHeaders;

    }
}
