package com.raldatix.git.repository;

import com.raldatix.git.console.InputRepository;
import com.raldatix.git.model.console.UsernamePasswordInput;

/**
 * Репозиторий для ввода имени пользователя и пароля
 */
public interface UsernamePasswordRepository extends InputRepository<UsernamePasswordInput> {
}
