package com.raldatix.git.repository;

import com.raldatix.git.console.InputRepository;
import com.raldatix.git.model.console.RepositoryNameInput;

/**
 * Репозиторий для ввода имени репозитория
 */
public interface RepositoryNameRepository extends InputRepository<RepositoryNameInput> {
}
