package com.raldatix.git.repository;

import com.raldatix.git.console.InputRepository;
import com.raldatix.git.model.console.CommitMessageInput;

/**
 * Репозиторий для ввода сообщения коммита
 */
public interface CommitMessageRepository extends InputRepository<CommitMessageInput> {
}
