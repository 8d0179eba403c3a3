package com.raldatix.git.repository;

import com.raldatix.git.console.InputRepository;
import com.raldatix.git.model.console.ConfirmationInput;

/**
 * Репозиторий для подтверждения имени репозитория
 */
public interface ConfirmationRepository extends InputRepository<ConfirmationInput> {
}
